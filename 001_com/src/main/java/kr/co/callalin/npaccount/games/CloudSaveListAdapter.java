/*
 * Adapts the core cloud-save list callback, which reports an NXPError, to a callback that expects
 * an NUIError. It stores the caller's listener and context and hands them, with each list and
 * error, to NXPGames.processCloudSaveList.
 */
package kr.co.callalin.npaccount.games;

import kotlin.Unit;

import android.content.Context;

import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.platform.ui.model.NUIError;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;

public final class CloudSaveListAdapter implements Function2<List<? extends Map<String, String>>, NXPError, Unit> {
  public final Function2<List<Map<String, String>>, NUIError, Unit> listener;
  public final Context context;

  public CloudSaveListAdapter(Context context, Function2<List<Map<String, String>>, NUIError, Unit> listener) {
    this.listener = listener;
    this.context = context;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Unit invoke(List<? extends Map<String, String>> saveData, NXPError nxPError) {
    // The cast is needed because the core passes a wildcard-typed list while the listener takes
    // List<Map<String, String>>.
    return NXPGames.processCloudSaveList(this.listener, this.context, (List<Map<String, String>>) saveData, nxPError);
  }
}
