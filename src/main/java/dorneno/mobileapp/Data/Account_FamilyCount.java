/*
 * Carries a family's totals of registrations, teams, participants and notifications as ints,
 * alongside a balance due kept as text. Values come in through the five-argument constructor or
 * through individual setters, and every getter hands back the stored value untouched.
 */
package dorneno.mobileapp.Data;

public class Account_FamilyCount {
    private int countRegistrations;
    private int countTeam;
    private int countParticipants;
    /**
     * The balance is a String, so no arithmetic or number formatting happens here; it is returned
     * in whatever form it was given.
     */
    private String balanceDue;
    private int notificationCount;

    /**
     * With the empty constructor all four counts start at 0 and the balance at null.
     */
    public Account_FamilyCount() {
    }

    public Account_FamilyCount(int countRegistrations, int countTeam, int countParticipants, String balanceDue, int notificationCount) {
        this.countRegistrations = countRegistrations;
        this.countTeam = countTeam;
        this.countParticipants = countParticipants;
        this.balanceDue = balanceDue;
        this.notificationCount = notificationCount;
    }

    public int getCountRegistrations() {
        return countRegistrations;
    }

    public void setCountRegistrations(int countRegistrations) {
        this.countRegistrations = countRegistrations;
    }

    public int getCountTeam() {
        return countTeam;
    }

    public void setCountTeam(int countTeam) {
        this.countTeam = countTeam;
    }

    public int getCountParticipants() {
        return countParticipants;
    }

    public void setCountParticipants(int countParticipants) {
        this.countParticipants = countParticipants;
    }

    public String getBalanceDue() {
        return balanceDue;
    }

    public void setBalanceDue(String balanceDue) {
        this.balanceDue = balanceDue;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

}
