/*
 * Mutable holder for one participant's profile: names, email, id, birthdate, phone, gender,
 * profile image text, password, two type values and a hide flag. It has no logic.
 * SharedPrefManager keeps a static instance built with the no-arg constructor.
 */
package dorneno.mobileapp.Data;

public class addParticipant {
   private String FName;
   private String LName;
   private String Type;
   private int StudentType;
   private String Email;
   private String ParticipantId;
   private String Birthdate;
   private String Phone;
   private String Gender;
   private String ProfileImg;
   private String Password;
    private boolean chkHide;

    /**
     * Argument order differs from field order, and most parameters are Strings, so swapped
     * arguments such as email and participantId still compile. Callers must follow this exact
     * order.
     */
    public addParticipant(String firstName, String lastName, String email, String participantId, int studentType, String type, String birthdate, String phone, String password,boolean mChkHide, String profileImg, String gender) {
      FName = firstName;
      LName = lastName;
      Email = email;
      ParticipantId = participantId;
        Password = password;
      StudentType = studentType;
      Type = type;
        Birthdate = birthdate;
      Phone = phone;
      Gender = gender;
      ProfileImg = profileImg;
      chkHide = mChkHide;
   }

    /**
     * Leaves every String null, StudentType 0 and chkHide false until the setters fill them.
     */
    public addParticipant() {

    }


    /**
     * Accessor names differ from field names: FirstName maps to FName, LastName to LName and
     * CellPhone to Phone.
     */
    public String getFirstName() {
        return FName;
    }

    public void setFirstName(String firstName) {
        FName = firstName;
    }

    public String getLastName() {
        return LName;
    }

    public void setLastName(String lastName) {
        LName = lastName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getStudentType() {
        return StudentType;
    }

    public void setStudentType(int studentType) {
        StudentType = studentType;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getParticipantId() {
        return ParticipantId;
    }

    public void setParticipantId(String participantId) {
        ParticipantId = participantId;
    }

    public String getBirthdate() {
        return Birthdate;
    }


    public void setBirthdate(String birthdate) {
        Birthdate = birthdate;
    }

    public String getCellPhone() {
        return Phone;
    }

    public void setCellPhone(String phone) {
        Phone = phone;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getProfileImg() {
        return ProfileImg;
    }

    public void setProfileImg(String profileImg) {
        ProfileImg = profileImg;
    }





    public boolean getChkHide() {
        return chkHide;
    }

    /**
     * Returns the value just stored, so a caller can set and test the flag in one expression.
     */
    public boolean setChkHide(boolean chkHide) {
        this.chkHide = chkHide;
        return this.chkHide;
    }
}
