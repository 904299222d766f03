/*
 * An immutable holder of the text that one withdrawal row shows; each value is kept exactly as
 * given, with no parsing or formatting.
 */
package models;

/** One withdrawal: built by TransactionsFragment, read by TransactionAdapter. */
public class HistoryItem {
    private final String title;
    private final String date;
    private final String amount;
    private final String status;
    private final String transactionId;

    public HistoryItem(String title, String date, String amount, String status, String transactionId, String mobileNumber, int statusCode) {
        this.title = title;
        this.date = date;
        this.amount = amount;
        this.status = status;
        this.transactionId = transactionId;
    }

    public String getTitle() { return title; }
    public String getDate() { return date; }
    public String getAmount() { return amount; }
    public String getStatus() { return status; }
    public String getTransactionId() { return transactionId; }
    /**
     * Returns the same transaction id as getTransactionId.
     */
    public String getId() { return transactionId; }
}
