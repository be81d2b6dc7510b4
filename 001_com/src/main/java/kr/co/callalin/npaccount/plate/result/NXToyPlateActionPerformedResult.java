package kr.co.callalin.npaccount.plate.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * A click on a base plate item that carries meta: result is the item's meta string, tagged
 * PlateButtonClick.
 */
public class NXToyPlateActionPerformedResult extends NXToyResult {

    public String result;

    public NXToyPlateActionPerformedResult() {
        super(0, "", "", NXToyRequestTag.PlateButtonClick.getValue());
    }
}
