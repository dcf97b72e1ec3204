package annotations

// Nullness annotations under the names these files import: AndroidX's.

typealias NotNullValue = androidx.annotation.NonNull
typealias NullableValue = androidx.annotation.Nullable
