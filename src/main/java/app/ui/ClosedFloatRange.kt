package app.ui

import kotlin.ranges.ClosedRange

class ClosedFloatRange(override val start: Float, override val endInclusive: Float) :
    ClosedRange<Float> {

    companion object {
        /**
         * 将 [needle] 从 [value] 的范围 ([ClosedFloatRange.start] 到 [ClosedFloatRange.endInclusive]) 映射到 [target] 的范围.
         */
        fun remap(value: ClosedFloatRange, target: ClosedFloatRange, needle: Float): Float {
            require(value.contains(needle))
            require(value.endInclusive != value.start)
            return target.start + ((target.endInclusive - target.start) * (needle - value.start)) / (value.endInclusive - value.start)
        }

        /**
         * 根据线性插值计算 [value] 内的值 e.g.:
         *   value   progress    result
         *  [0, 255]    0.5    ->  127.5f
         *  [0, 1024]   0.0    ->  0f
         *  [0, 1024]   1.0    ->  1024f
         *  [0, 2048]   0.5    ->  1024f
         */
        fun lerp(value: ClosedFloatRange, progress: Float): Float {
            return value.start + (value.endInclusive - value.start) * progress
        }
    }
}
