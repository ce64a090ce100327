/*
 * Holds one question with a reference id, an int option type, option text and a detail value, all
 * stored exactly as given. No check links the option type to the option text.
 */
package dorneno.mobileapp.Data;

public class EventQuestionCard {
    private int RefID;
    private String Question;
    private int OptionType;
    private String OptionText;
    private String DetailValue;

    public int getRefID() {
        return RefID;
    }

    public void setRefID(int refID) {
        this.RefID = refID;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        this.Question = question;
    }

    public int getOptionType() {

        return OptionType;
    }

    public void setOptionType(int optionType) {

        this.OptionType = optionType;
    }

    public String getOptionText() {

        return OptionText;
    }

    public void setOptionText(String optionText) {

        this.OptionText = optionText;
    }

    public String getDetailValue() {

        return DetailValue;
    }

    public void setDetailValue(String detailValue) {

        this.DetailValue = detailValue;
    }

    /**
     * This is the only constructor and it takes all five values. The parameter RefID shares the
     * field's name, so this. is what makes the assignment reach the field.
     */
    public EventQuestionCard(int RefID, String question, int optionType, String optionText, String detailValue) {
        this.RefID = RefID;
        this.Question = question;
        this.OptionType = optionType;
        this.OptionText  = optionText;
        this.DetailValue = detailValue;
    }


}
