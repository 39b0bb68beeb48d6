// Stand-in for FullStory's draw-recording marker interface (not served).
package com.fullstory.instrumentation;

public interface FSDispatchDraw {
}
