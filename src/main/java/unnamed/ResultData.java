/*
 * Deprecated holder for a level, a title, a tag map keyed by integer and a list of Bonus rewards.
 * The fields are package-private, so code in this package can also read and write them directly
 * instead of through the accessors.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class ResultData {
    int level;
    String title;
    HashMap<Integer, List<String>> tagMap;
    List<Bonus> rewards;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTagMap(HashMap<Integer, List<String>> tagMap) {
        this.tagMap = tagMap;
    }

    public void setRewards(List<Bonus> rewards) {
        this.rewards = rewards;
    }

    public String getTitle() {
        return title;
    }

    public void resetTitle(String s) {

    }

    public HashMap<Integer, List<String>> getTagMap() {
        return tagMap;
    }

    public List<Bonus> getRewards() {
        return rewards;
    }
}
