/*
 * Hosts the vehicle editor fragment on its own screen. On first creation it reads the vehicle id
 * from the intent's data URI and passes it to the fragment declared in the layout; on recreation
 * the fragment keeps its own saved state. The fragment reports back through the contract, and the
 * activity ends with RESULT_OK on save or RESULT_CANCELED on cancel.
 */
package br.com.ralnolor.presentation;

import android.net.Uri;
import android.os.Bundle;

import br.com.ralnolor.R;
import br.com.ralnolor.presentation.fragment.VehicleEditFragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class VehicleEditActivity extends SherlockFragmentActivity
        implements VehicleEditFragment.IVehicleEditFragmentContract
{
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_edit);

        // If this is the first time this activity is created. If not, system
        // will take care of recreating VehicleEditFragment which will give
        // its previous state.
        if (savedInstanceState == null)
        {
            Uri intentUri = getIntent().getData();

            if (intentUri != null)
            {
                // Only URIs with at least two segments carry an id, e.g. segments [x, 12] give 12;
                // with fewer segments the fragment gets no id.
                if (intentUri.getPathSegments().size() > 1)
                {
                    long vehicleId = Long.parseLong(intentUri.getPathSegments().get(1));

                    // The fragment comes from the layout set above, so this lookup must follow
                    // setContentView.
                    VehicleEditFragment vehicleEdit = (VehicleEditFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.fragment_vehicle_edit);

                    if (vehicleEdit != null)
                    {
                        vehicleEdit.setVehicleId(vehicleId);
                    }
                }

            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * br.com.ralnolor.presentation.fragment.VehicleEditFragment.IVehicleEditFragmentContract
     * #onVehicleSaved()
     */
    @Override
    public void onVehicleSaved()
    {
        // The result code tells a caller that started this activity for a result whether the
        // vehicle was saved.
        this.setResult(RESULT_OK);
        this.finish();
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * br.com.ralnolor.presentation.fragment.VehicleEditFragment.IVehicleEditFragmentContract
     * #onVehicleEditCanceled()
     */
    @Override
    public void onVehicleEditCanceled()
    {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

}
