package kr.co.callalin.npaccount.board.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The outcome of showing the custom web view.
 */
public class NXShowCustomWebResult extends NXToyResult {

    public NXShowCustomWebResult() {
        super(0, "", "");
    }
}
