/*
 * Holds one tutoring session record as filled by TutorRecordListParser. Values are set only
 * through the setters and read back unchanged through the getters.
 */
package unnamed;

public class TutorRecord {

	private int tutorRecordId;
	/**
	 * Already formatted for display by the parser as year.month.day and hour:minute, not a raw
	 * timestamp.
	 */
	private String startTime;
	/**
	 * Display text built by the parser from a count of seconds: whole minutes, followed by seconds
	 * only when there is a remainder.
	 */
	private String duration;
	/**
	 * An integer flag stored exactly as received; nothing here maps it to a boolean.
	 */
	private int hasStudentComment;
	private String imageUrl;
	private int userId;
	private String userName;
	private String photoUrl;
	private String grade;
	private String subject;
	private String teacherComment;
    /**
     * An integer flag copied from show_playback as received; this class does not interpret its
     * values.
     */
    private int showPlayback;
	public int getTutorRecordId() {
		return tutorRecordId;
	}
	public void setTutorRecordId(int tutorRecordId) {
		this.tutorRecordId = tutorRecordId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public int getHasStudentComment() {
		return hasStudentComment;
	}
	public void setHasStudentComment(int hasStudentComment) {
		this.hasStudentComment = hasStudentComment;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getTeacherComment() {
		return teacherComment;
	}
	public void setTeacherComment(String teacherComment) {
		this.teacherComment = teacherComment;
	}

    public void setShowPlayback(int showPlayback) {
        this.showPlayback = showPlayback;
    }

    public int getShowPlayback() {
        return showPlayback;
    }
}
