/*
 * At init, looks for the command file under FileUtils2's external file path and starts
 * TestCompressService when it is there. Otherwise it does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.service.TestCompressService;

import java.io.File;

/**
 * 本地搜题测试命令: 外部存储目录下放有 get50recognize.ids 时, 启动 TestCompressService 逐条处理其中的图片
 */
public class LocalSearchCmdHelper {
    private static final String CMD_FILE_NAME = "get50recognize.ids";

    public static void init(Context context) {
        String path = FileUtils2.getExternalFilePath(CMD_FILE_NAME);
        // Because of isFile, a directory with that name does not count. The service is started
        // with no extras.
        if (path != null && new File(path).isFile()) {
            Logger.debug("LocalSearchCmdHelper", "command file found, start " + path);
            context.startService(new Intent(context, TestCompressService.class));
        }
    }
}
