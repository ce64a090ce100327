/*
 * Holds a participant's image URL, names, type, email, id and cell phone as strings, plus a delete
 * flag, all stored without checks. Cards are built either with the eight-argument constructor or
 * empty and then filled by setters.
 */
package dorneno.mobileapp.Data;

public class ParticipantCard {
    private String imgURL;
    private String FirstName;
    private String LastName;
    /**
     * Kept as a primitive, so an empty-constructed card starts with false.
     */
    private boolean Delete;

    private String Type;
    private String Email;
    private String ParticipantId;
    private String CellPhone;

    /**
     * Parameters keep the field names, so each assignment relies on this. to target the field.
     */
    public ParticipantCard(String imgURL, String FirstName, String LastName, boolean Delete,
                           String Type, String Email, String ParticipantId, String CellPhone) {
        this.imgURL = imgURL;
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.Delete = Delete;
        this.Type = Type;
        this.Email = Email;
        this.ParticipantId = ParticipantId;
        this.CellPhone = CellPhone;
    }
    public ParticipantCard() {
    }

    public String getImgURL() {

        return imgURL;
    }

    public void setImgURL(String img) {

        this.imgURL = img;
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

    public String getType() {

        return Type;
    }

    public void setType(String type) {

        this.Type = type;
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

    public String getCellPhone() {

        return CellPhone;
    }

    public void setCellPhone(String cellPhone) {

        this.CellPhone = cellPhone;
    }

    /**
     * getDel boxes the primitive into a Boolean, so it never returns null.
     */
    public Boolean getDel() {

        return Delete;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setDel(Boolean Del) {

        this.Delete = Del;
    }
}
