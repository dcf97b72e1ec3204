package y

// The nullness annotations of the SDK's function-reference classes: AndroidX's, under these names.

typealias NonNull2 = androidx.annotation.NonNull
typealias Nullable = androidx.annotation.Nullable
typealias NonNullParam = androidx.annotation.NonNull
typealias NullableParam = androidx.annotation.Nullable
