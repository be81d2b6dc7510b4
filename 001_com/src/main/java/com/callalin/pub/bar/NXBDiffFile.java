/*
 * Subclass of NXPatcherFileBase that adds nothing beyond passing the path and JSON object up.
 */
package com.callalin.pub.bar;

import org.json.JSONObject;

class NXBDiffFile extends NXPatcherFileBase
{
    public NXBDiffFile(String path, JSONObject obj)
    {
        super(path, obj);
    }
}
