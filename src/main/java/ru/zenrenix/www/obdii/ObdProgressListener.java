package ru.zenrenix.www.obdii;

/** Told each time a queued OBD command has run, or failed. */
public interface ObdProgressListener {

    void stateUpdate(ObdCommandJob job);
}
