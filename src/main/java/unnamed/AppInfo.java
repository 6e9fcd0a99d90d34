/*
 * Holds one promoted app's name, link, account link and icon address as plain bean properties.
 * Gson reads and writes the fields by their names, so renaming a field changes the stored and
 * fetched format.
 */
package unnamed;

/**
 * One promoted app of the drawer, as fetched and as stored by Gson.
 */
public class AppInfo {
    private String name;
    private String link;
    private String accountLink;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAccountLink() {
        return accountLink;
    }

    public void setAccountLink(String accountLink) {
        this.accountLink = accountLink;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
