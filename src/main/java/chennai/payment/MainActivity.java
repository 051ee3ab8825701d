/*
 * Inflates the home layout and wires its button so that each press shows a new
 * MoreServicesBottomSheet3DialogFragment through the support fragment manager.
 */
package chennai.payment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import chennai.payment.MoreServices.MoreServicesBottomSheet3DialogFragment;

/**
 * The home screen that sign-in opens; its button opens the More services sheet.
 */
public class MainActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.button_more_services).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // MoreServicesTest looks the sheet up by this tag; once the sheet is dismissed it
                // is removed, and the tag finds nothing.
                new MoreServicesBottomSheet3DialogFragment().show(getSupportFragmentManager(), "more_services");
            }
        });
    }
}
