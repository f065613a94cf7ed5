/*
 * Holds one user task with its progress counts, reward and status. A task is built from a JSON
 * object with fixed keys, left empty, or filled with fixed sample values. The finished flag and
 * position are set separately, and this class never derives finished from the counts.
 */
package unnamed;

import org.json.JSONObject;

public class UserTask {
    private long taskId;
    //已完成个数
    private int finishedNum;
    //完成任务总个数
    private int sumNum;
    private int reward;
    private String taskName;
    private String taskDescription;
    /**
     * An integer status copied as received; its values are not interpreted in this class.
     */
    private int status;

    private boolean finished;
    private int position;

    public UserTask(JSONObject object, int position){
        // get* throws on a missing or mistyped key, and the exception is only logged. Fields
        // assigned before the failing key keep their values, while the rest, position included,
        // stay at defaults. Example: if reward is missing, taskId, finishedNum and sumNum are set,
        // but taskName and position are not. A null object fails on the first read, leaving every
        // field at its default.
        try {
            taskId = object.getLong("task_id");
            finishedNum = object.getInt("finished_num");
            sumNum = object.getInt("sum_num");
            reward = object.getInt("reward");
            taskName = object.getString("task_name");
            taskDescription = object.getString("task_description");
            status = object.getInt("status");
            this.position = position;
        } catch (Exception e){
            Logger.verbose("UserTask", "constructor, error: " + e.toString());
        }
    }

    public UserTask(){

    }

    /**
     * When tempt is true, fixed sample values are set: 2 of 5 done, reward 10, status 2. When it
     * is false, the task is as empty as with the no-argument constructor.
     */
    public UserTask(boolean tempt){
        if(tempt){
            taskName = "测试一下啊哈哈哈";
            reward = 10;
            finishedNum = 2;
            sumNum = 5;
            status = 2;
            position = 0;
        }
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    public int getSumNum() {
        return sumNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
