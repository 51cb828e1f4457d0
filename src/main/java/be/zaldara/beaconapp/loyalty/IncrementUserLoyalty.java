package be.zaldara.beaconapp.loyalty;

import android.content.Context;

import be.zaldara.beaconapp.AbstractWebService;
import be.zaldara.beaconapp.beacon.BeaconInteractionData;

/**
 * Web service for telling the server that the user has seen the content of the given beacon.
 */
public class IncrementUserLoyalty extends AbstractWebService {

    public IncrementUserLoyalty(Context context) {
        super(context);
    }

    /**
     * No callback is used to inform about the outcome.
     *
     * @param beaconInteractionData the beacon whose content the user has seen
     */
    public void execute(BeaconInteractionData beaconInteractionData) {
        buildService(LoyaltyAppService.class).incrementUserLoyalty(beaconInteractionData.getBeaconId(), beaconInteractionData.getContentId(), beaconInteractionData.getUserDeviceUdid(), beaconInteractionData.getTimestamp());
    }
}
