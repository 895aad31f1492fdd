/*
 * Stand-in for the proxy framework: one page access. The host reports it when the page is loaded (stay
 * time 0) and again, under the same id, when the user leaves it (stay time in ms). Action 0 is a
 * followed link, 1 a typed address. A frame's access names the access of its frameset as its parent.
 */
package valdenia.netobjects;

public class Access {
    private String accessId;
    private String parentAccessId;
    private int action;
    private long stayTime;
    private String postData;

    public Access(String accessId, String parentAccessId, int action, long stayTime, String postData) {
        this.accessId = accessId;
        this.parentAccessId = parentAccessId;
        this.action = action;
        this.stayTime = stayTime;
        this.postData = postData;
    }

    public String getAccessId() { return accessId; }
    public String getParentAccessId() { return parentAccessId; }
    public int getAction() { return action; }
    public long getStayTime() { return stayTime; }
    /** The form data sent with the request, "" for none. */
    public String getPostData() { return postData; }
}
