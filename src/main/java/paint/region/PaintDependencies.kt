/*
 * Bundles optional overrides for PaintOperator, with every field defaulting to null. Builder sets
 * only the number view factory and the region calculator.
 */
package paint.region

import paint.delegate.HintChangeAnimation
import paint.delegate.PaintDelegate
import paint.delegate.Painter
import paint.loader.ColorLoader

/**
 * Parts that replace the mode-based defaults of PaintOperator; a null part keeps its default.
 */
class PaintDependencies(
    val loader: ColorLoader? = null,
    val viewsCreator: Painter? = null,
    val regionCalculator: RegionCalculator? = null,
    val regionAnimation: PaintDelegate? = null,
    val hintChangeAnimation: HintChangeAnimation? = null,
    val thumbUpdater: BitmapRenderer? = null,
) {
    class Builder {
        var numViewFactory: Painter? = null
        var regionDelegate: RegionCalculator? = null

        fun build(): PaintDependencies {
            // Maps the Builder's names onto the constructor's, numViewFactory to viewsCreator and
            // regionDelegate to regionCalculator; the other four parts stay null.
            return PaintDependencies(viewsCreator = numViewFactory, regionCalculator = regionDelegate)
        }
    }
}
