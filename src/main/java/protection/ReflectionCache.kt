package protection

/** The obfuscation runtime's reflection cache: one object, [core.ReflectionCache]. */
typealias ReflectionCache = core.ReflectionCache
