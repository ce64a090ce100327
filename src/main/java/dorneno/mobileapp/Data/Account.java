/*
 * Holds one account's family name, first and last name, email, participant id, phone and profile
 * image as plain strings. An instance is filled either in one step by the seven-argument
 * constructor or field by field through setters after the empty constructor. Nothing is checked or
 * converted, so each getter returns exactly what was last stored, or null if it was never set.
 */
package dorneno.mobileapp.Data;

public class Account {
    private String FamilyName;
    private String FirstName;
    private String LastName;
    private String Email;
    private String ParticipantId;
    private String Phone;
    private String ProfileImg;

    /**
     * The last argument, img, is stored as the profile image; the other six go to the fields their
     * names match.
     */
    public Account(String familyName, String firstName, String lastName, String email, String participantId, String phone, String img) {
        this.FamilyName = familyName;
        this.FirstName = firstName;
        this.LastName = lastName;
        this.Email = email;
        this.ParticipantId = participantId;
        this.Phone = phone;
        this.ProfileImg = img;
    }

    public Account() {
    }

    public String getFamilyName() {
        return FamilyName;
    }

    public void setFamilyName(String familyName) {
        this.FamilyName = familyName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String fName) {
        this.FirstName = fName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lName) {
        this.LastName = lName;
    }

    public String getEmail() {

        return Email;
    }

    public void setEmail(String email) {

        this.Email = email;
    }

    public String getParticipantId() {

        return ParticipantId;
    }

    public void setParticipantId(String participantID) {
        this.ParticipantId = participantID;
    }

    /**
     * The phone pair is exposed as getCellPhone and setCellPhone but reads and writes the Phone
     * field.
     */
    public String getCellPhone() {

        return Phone;
    }

    public void setCellPhone(String cellPhone) {

        this.Phone = cellPhone;
    }

    public String getProfileImg() {

        return ProfileImg;
    }

    public void setProfileImg(String profileImg) {

        this.ProfileImg = profileImg;
    }

}
