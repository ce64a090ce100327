/*
 * Describes one event document: its id, name and HTML body, plus four switches saying which extra
 * sections the document turns on (signature, emergency contact, insurance, physician). It also
 * holds the answers for those sections. The constructor sets the id, name, body and switches,
 * while the six answer strings stay null until their setters are called. Nothing here ties a
 * switch to its answers, so setting insurance details leaves EnableIns unchanged.
 */
package dorneno.mobileapp.Data;

public class EventDocumentCard {
    private int DocId;
    private String DocName;
    private String Dochtml;

    /**
     * The boolean getters use a get prefix, as in getEnableSignature, rather than is.
     */
    private boolean EnableSignature;
    private boolean EnableEmContact;
    private boolean EnableIns;
    private boolean EnablePhysician;

    /**
     * Answer fields: the constructor leaves them null, and the setters store whatever they
     * receive, empty strings included.
     */
    private String InsuranceCompany;
    private String InsurancePolicy;
    private String PhysicianName;
    private String PhysicianPhone;
    private String Emergency_Contact;
    private String Emergency_Phone;

    public int getDocId() {
        return DocId;
    }

    public void setDocId(int docId) {
        this.DocId = docId;
    }
    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        this.DocName = docName;
    }

    public String getDochtml() {
        return Dochtml;
    }

    public void setDochtml(String dochtml) {
        this.Dochtml = dochtml;
    }

    public boolean getEnableSignature() {
        return EnableSignature;
    }

    public void setEnableSignature(boolean enableSignature) {
        this.EnableSignature = enableSignature;
    }
    public boolean getEnableEmContact() {
        return EnableEmContact;
    }

    public void setEnableEmContact(boolean enableEmContact){
        this.EnableEmContact = enableEmContact;
    }

    public boolean getEnableIns() {
        return EnableIns;
    }

    public void setEnableIns(boolean enableInsurance){
        this.EnableIns = enableInsurance;
    }

    public boolean getEnablePhysician() {
        return EnablePhysician;
    }

    public void setEnablePhysician(boolean enablePhysician){
        this.EnablePhysician = enablePhysician;
    }

    /**
     * Arguments map in order: enablesign to EnableSignature, enableem to EnableEmContact,
     * enableins to EnableIns and enablephysician to EnablePhysician. The class has no empty
     * constructor, so all seven values must be supplied when a card is built in code.
     */
    public EventDocumentCard(int docId, String docName, String dochtml, boolean enablesign, boolean enableem, boolean enableins, boolean enablephysician) {
        this.DocId = docId;
        this.DocName = docName;
        this.Dochtml = dochtml;
        this.EnableSignature = enablesign;
        this.EnableEmContact = enableem;
        this.EnableIns = enableins;
        this.EnablePhysician = enablephysician;
    }

    public String getInsuranceCompany() {
        return InsuranceCompany;
    }

    /**
     * These setters assign without this., which works because no parameter shares the field's
     * capitalised name.
     */
    public void setInsuranceCompany(String insuranceCompany) {
        InsuranceCompany = insuranceCompany;
    }

    public String getInsurancePolicy() {
        return InsurancePolicy;
    }

    public void setInsurancePolicy(String insurancePolicy) {
        InsurancePolicy = insurancePolicy;
    }

    public String getPhysicianName() {
        return PhysicianName;
    }

    public void setPhysicianName(String physicianName) {
        PhysicianName = physicianName;
    }

    public String getPhysicianPhone() {
        return PhysicianPhone;
    }

    public void setPhysicianPhone(String physicianPhone) {
        PhysicianPhone = physicianPhone;
    }

    public String getEmergency_Contact() {
        return Emergency_Contact;
    }

    public void setEmergency_Contact(String emergency_Contact) {
        Emergency_Contact = emergency_Contact;
    }

    public String getEmergency_Phone() {
        return Emergency_Phone;
    }

    public void setEmergency_Phone(String emergency_Phone) {
        Emergency_Phone = emergency_Phone;
    }

}
