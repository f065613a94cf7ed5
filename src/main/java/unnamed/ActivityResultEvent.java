/*
 * Mutable event holding an activity-result request code and Intent;
 * EventBusHelper.postActivityResult fills both fields and then posts it.
 */
package unnamed;

import android.content.Intent;

public class ActivityResultEvent {

    public static final int DEFAULT_TYPE = 1;

    private int requestCode;
    /**
     * Stays null unless setData is called.
     */
    private Intent data;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setData(Intent data){
        this.data = data;
    }

    public Intent getData(){
        return data;
    }

}
