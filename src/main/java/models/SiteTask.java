package models;

/** One step of a site, as the server lists it for the user; read by SiteTaskAdapter. */
public class SiteTask {
    private final String taskId;
    private final String siteId;
    private final String siteName;
    private final String title;
    private final String type;
    private final String time;
    private final String percentage;
    private final boolean completed;
    private final String originalUrl;
    private final String redirectUrl;

    /**
     * Ten arguments, mostly Strings in a row, so swapped arguments still compile; keep the order.
     */
    public SiteTask(String taskId, String siteId, String siteName, String title, String type, String time,
                    String percentage, boolean completed, String originalUrl, String redirectUrl) {
        this.taskId = taskId;
        this.siteId = siteId;
        this.siteName = siteName;
        this.title = title;
        this.type = type;
        // time stays text and must be parsed before any arithmetic.
        this.time = time;
        this.percentage = percentage;
        this.completed = completed;
        this.originalUrl = originalUrl;
        this.redirectUrl = redirectUrl;
    }

    /** Null until the user's task on this site exists. */
    public String getTaskId() { return taskId; }
    public String getSiteId() { return siteId; }
    public String getSiteName() { return siteName; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    /** Seconds a use step takes. */
    public String getTime() { return time; }
    public String getPercentage() { return percentage; }
    /**
     * completed is stored apart from percentage; nothing here ties the two.
     */
    public boolean isCompleted() { return completed; }
    public String getOriginalUrl() { return originalUrl; }
    public String getRedirectUrl() { return redirectUrl; }
}
