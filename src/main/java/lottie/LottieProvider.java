package lottie;

/**
 * Holder of the colouring screen's Lottie animations. The screen keeps a reference to one but
 * calls nothing on it.
 */
public class LottieProvider {
}
