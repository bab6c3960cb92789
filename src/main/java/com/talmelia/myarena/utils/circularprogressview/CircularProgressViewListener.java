package com.talmelia.myarena.utils.circularprogressview;

/**
 * This is a listener interface for adding a callback that allows cleaner use of
 * the library by outside implementors.
 */
public interface CircularProgressViewListener {

    /**
     * this is where you are notified when the user is in guage mode or simple progress mode
     *
     * @param isGuageMode is it in guage mode?
     */
    void onModeChanged(boolean isGuageMode);

    /**
     * This gets called as a linear animation function to update the progress around the arc. This is not
     * just for the animation that happens on load and reset. Its the actual function that you can
     * change to alter the animation on load and reset methods. See the individual implementations
     * for how the progress is converted.
     *
     * @param progress   the progress of the animation currently.
     */
    void onProgressUpdate(float progress);

    /**
     * This gets called after the onProgressUpdate gets called. By default this is called with the
     * percentage of the progess that is currently 0 - 100.
     *
     * 0 - 100 is not limited to the max progress number, it is always 0 - 100 for callback purposes.
     * This could be useful to know whether or not the top of the meter will be 1000 or 50 or something else
     *
     * @param progressPercentage the current acutal number of progress to max progress of the entire thing
     */
    void onProgressUpdateEnd(float progressPercentage);

    /**
     * This gets called after the progress of the progress view gets reset. This means that it calls this
     * after done with current animation and a new one is kicking off to reset the mProgress.
     */
    void onAnimationReset();

}
