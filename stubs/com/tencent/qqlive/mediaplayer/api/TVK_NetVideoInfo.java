// Stand-in for the qqlive player SDK's TVK_NetVideoInfo (player SDK, not available): the definitions of
// the opened video and the one playing.
package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;
import java.util.List;

public class TVK_NetVideoInfo {

    public static class DefnInfo {
        private final String mDefn;
        private final String mDefnName;

        public DefnInfo(String defn, String defnName) {
            mDefn = defn;
            mDefnName = defnName;
        }

        public String getmDefn() {
            return mDefn;
        }

        public String getmDefnName() {
            return mDefnName;
        }
    }

    private DefnInfo mCurDefinition;
    private final List<DefnInfo> mDefinitionList = new ArrayList<DefnInfo>();

    public DefnInfo getCurDefinition() {
        return mCurDefinition;
    }

    public void setCurDefinition(DefnInfo definition) {
        mCurDefinition = definition;
    }

    public List<DefnInfo> getDefinitionList() {
        return mDefinitionList;
    }
}
