/* Stand-in for LevelPlay's LevelPlayConfiguration, not the real SDK: an empty configuration given on init
   success. */
package com.unity3d.mediation;

public class LevelPlayConfiguration {
    LevelPlayConfiguration() {
    }
}
