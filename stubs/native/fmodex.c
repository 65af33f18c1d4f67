/* Stand-in for the FMOD Ex sound library (libfmodex.so), which the game's engine links against.
 * It is not rebuilt: NDKwrapper loads this empty library first, as it loads the real one. */
