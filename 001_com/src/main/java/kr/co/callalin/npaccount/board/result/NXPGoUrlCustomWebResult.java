package kr.co.callalin.npaccount.board.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The outcome of loading a page in the custom web view.
 */
public class NXPGoUrlCustomWebResult extends NXToyResult {

    public NXPGoUrlCustomWebResult() {
        super(0, "", "");
    }
}
