package be.zaldara.beaconapp.beacon;

import android.content.Context;

import be.zaldara.beaconapp.AbstractWebService;

/**
 * Web service for notifying the server that the client has exited the range field of the given beacon.
 */
public class ExitBeaconRange extends AbstractWebService {

    public ExitBeaconRange(Context context) {
        super(context);
    }

    /**
     * No callback is used to inform about the outcome.
     *
     * @param beaconInteractionData the beacon that the client has exited
     */
    public void execute(BeaconInteractionData beaconInteractionData) {
        buildService(BeaconAppService.class).exitBeaconRange(beaconInteractionData.getBeaconId(), beaconInteractionData.getContentId(), beaconInteractionData.getUserDeviceUdid(), beaconInteractionData.getTimestamp());
    }
}
