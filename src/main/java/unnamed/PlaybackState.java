/*
 * The three playback states: stopped, paused and playing.
 */
package unnamed;

public enum PlaybackState
{
	STOPPED,
	PAUSED,
	PLAYING,
}
