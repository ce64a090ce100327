package dorneno.mobileapp.Data;

/**
 * The logged-in account's gym, stored through Gson by SharedPrefManager. Every value is kept as
 * the server sent it: the screens test the raw text ("" for no e-mail or phone, "http://" for no
 * website, "N.A" for no social link, "false" for no private lessons, "0" for no pay type).
 */
public class GymDetails {
    private String gymID;
    private String gymName;
    private String gymAbbr;
    private String fname;
    private String lname;
    private String logo;
    private String webSite;
    private String theme;
    private String cellPhone;
    private String email;
    private String facebook;
    private String fax;
    private String instagram;
    private String phone;
    private String state;
    private String street;
    private String twitter;
    private String zip;
    private String city;
    private String country;
    /**
     * Not set by the constructor, so they stay null until their setters run.
     */
    private String effDate;
    private String regSeason;
    private String paytypeId;
    private String policyURL;
    private String enablePrivates;

    /**
     * The no-argument constructor leaves every field null.
     */
    public GymDetails() {
    }

    public GymDetails(String gymID, String gymName, String gymAbbr, String firstname,
                      String lastName, String logo, String webSite, String themeColor,
                      String cellPhone, String email, String facebook, String fax,
                      String instagram, String phone, String state, String street, String twitter,
                      String zip, String city, String country) {
        // ThemeColor is kept as sent: Common matches it exactly against lower-case "#rrggbb" values.
        this.gymID = gymID;
        this.gymName = gymName;
        this.gymAbbr = gymAbbr;
        this.fname = firstname;
        this.lname = lastName;
        this.logo = logo;
        this.webSite = webSite;
        this.theme = themeColor;
        this.cellPhone = cellPhone;
        this.email = email;
        this.facebook = facebook;
        this.fax = fax;
        this.instagram = instagram;
        this.phone = phone;
        this.state = state;
        this.street = street;
        this.twitter = twitter;
        this.zip = zip;
        this.city = city;
        this.country = country;
    }

    public String getGymID() {
        return gymID;
    }

    public String getGymName() {
        return gymName;
    }

    public String getGymAbbr() {
        return gymAbbr;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getLogo() {
        return logo;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getTheme() {
        return theme;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getFax() {
        return fax;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getEffDate() {
        return effDate;
    }

    public void setEffDate(String effDate) {
        this.effDate = effDate;
    }

    public String getRegSeason() {
        return regSeason;
    }

    public void setRegSeason(String regSeason) {
        this.regSeason = regSeason;
    }

    public String getPaytypeId() {
        return paytypeId;
    }

    public void setPaytypeId(String paytypeId) {
        this.paytypeId = paytypeId;
    }

    /**
     * Stored for the record; no screen reads it yet.
     */
    public void setPolicyURL(String policyURL) {
        this.policyURL = policyURL;
    }

    public String getEnablePrivates() {
        return enablePrivates;
    }

    public void setEnablePrivates(String enablePrivates) {
        this.enablePrivates = enablePrivates;
    }
}
