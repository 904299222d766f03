/*
 * A mutable bean filled through its setters, whose getters use other names for several fields.
 * getSiteId reads id, getAppIcon reads logoUrl, getTotalScore reads points and getPercentage reads
 * percentCompleted. Every value stays a string, so readers get the server's text unparsed.
 */
package models;

/** A site of the task lists: filled from the server's site entries, read by SplitTaskAdapter. */
public class SiteModel {
    private String id;
    private String siteName;
    private String logoUrl;
    private String siteUrl;
    private String redirectUrl;
    /**
     * Kept as text, so any arithmetic on points or percentCompleted requires the reader to parse
     * it first.
     */
    private String points;
    private String percentCompleted;

    public void setId(String id) { this.id = id; }
    public void setSiteName(String siteName) { this.siteName = siteName; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
    public void setPoints(String points) { this.points = points; }
    public void setPercentCompleted(String percentCompleted) { this.percentCompleted = percentCompleted; }

    public String getSiteId() { return id; }
    public String getSiteName() { return siteName; }
    public String getAppIcon() { return logoUrl; }
    public String getSiteUrl() { return siteUrl; }
    public String getTotalScore() { return points; }
    public String getPercentage() { return percentCompleted; }
}
