package reward.earn.talktime.sixer.update.Ui;

/** The steps of a started or completed site; the list status comes with the intent. */
public class InProgressSplitTaskActivity extends ToDoSplitTaskActivity {
    @Override
    String status() {
        // Read on each call. It is null when the starter put no "status" extra.
        return getIntent().getStringExtra("status");
    }
}
