package org.velreren.android.corejar.engine;

/** The corejar name of {@link org.velreren.basecore.engine.http.ApnCheckor} (its ApnTag included). */
public class ApnCheckor extends org.velreren.basecore.engine.http.ApnCheckor {
}
