/*
 * A subclass fixes the service key. A click on the operator name publishes that key to
 * BottomSheet3DialogFragment and shows a new sheet. GetData later takes the chosen operator back
 * and closes that sheet.
 */
package chennai.payment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import chennai.payment.Operators.BottomSheet3DialogFragment;

/**
 * A service screen: opens the operator sheet for its service and shows the operator picked there.
 */
public class ServiceActivity extends AppCompatActivity
{
    private final String activity_name;
    BottomSheet3DialogFragment operators_sheet;
    TextView textview_operator_name;
    String operator_id, operator_name;

    /**
     * Protected because Android builds activities through a public no-argument constructor, which
     * each subclass supplies by passing its key here.
     */
    protected ServiceActivity(String activity_name)
    {
        this.activity_name = activity_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        textview_operator_name = findViewById(R.id.textview_operator_name);
        textview_operator_name.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Must be set before show, since the sheet reads this static field when it builds
                // its view.
                BottomSheet3DialogFragment.activity_name = activity_name;
                operators_sheet = new BottomSheet3DialogFragment();
                operators_sheet.show(getSupportFragmentManager(), "operators");
            }
        });
    }

    /**
     * Needs an earlier click on the operator name, because it dismisses the sheet that the click
     * stored in operators_sheet.
     */
    public void GetData(String operator_id, String operator_name)
    {
        this.operator_id = operator_id;
        this.operator_name = operator_name;
        textview_operator_name.setText(operator_name);
        operators_sheet.dismiss();
    }
}
