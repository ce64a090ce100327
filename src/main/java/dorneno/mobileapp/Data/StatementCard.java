/*
 * Holds one payment record: id, creation date, purpose, method, status and amount, plus a separate
 * balance-due figure. It is a plain mutable holder with no logic, and SharedPrefManager stores
 * lists of it as JSON.
 */
package dorneno.mobileapp.Data;

public class StatementCard {
   private int PaymentId;
   private String CreatedDate;
   private String Purpose;
   private String Method;
   private String Status;
   private double Amount;
   private double totalBalanceDue;

   /**
    * totalBalanceDue is not a constructor argument, so it stays 0.0 until setTotalBalanceDue is
    * called. Amount is a double, so decimal sums can carry binary rounding error.
    */
   public StatementCard(int paymentId, String createdDate, String purpose, String method, String status, double amount) {
      PaymentId = paymentId;
      CreatedDate = createdDate;
      Purpose = purpose;
      Method = method;
      Status = status;
      Amount = amount;

   }

   public int getPaymentId() {
      return PaymentId;
   }

   public void setPaymentId(int paymentId) {
      PaymentId = paymentId;
   }

   public String getCreatedDate() {
      return CreatedDate;
   }

   public void setCreatedDate(String createdDate) {
      CreatedDate = createdDate;
   }

   public String getPurpose() {
      return Purpose;
   }

   public void setPurpose(String purpose) {
      Purpose = purpose;
   }

   public String getMethod() {
      return Method;
   }

   public void setMethod(String method) {
      Method = method;
   }

   public String getStatus() {
      return Status;
   }

   public void setStatus(String status) {
      Status = status;
   }

   public double getAmount() {
      return Amount;
   }

   public void setAmount(double amount) {
      Amount = amount;
   }

   public double getTotalBalanceDue() {
      return totalBalanceDue;
   }

   public void setTotalBalanceDue(double totalBalanceDue) {
      this.totalBalanceDue = totalBalanceDue;
   }
}
