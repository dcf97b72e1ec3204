/*
 * Lazily created singleton that serves library information and the names of available activate and
 * reader profiles. The constructor and each query method first reflectively invoke a static
 * no-argument method e on the class returned by CharMath.getClass, and any failure there or later
 * is rethrown unchecked through sneakyThrow. The profile queries return the key sets of
 * TerminalProfileRegistry's maps, or an empty set when obtaining the registry throws
 * LibraryUncheckedException.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.LibraryServicesInterface;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.objects.LibraryInformation;

import java.util.HashSet;
import java.util.Set;

/** Class that implements the {@link LibraryServicesInterface} interface. */
public final class LibraryServices implements LibraryServicesInterface {

	private static LibraryServices instance;

	private LibraryServices() {
		try {
			// invokes the static method e() of a class resolved at runtime
			try {
				((Class<?>) CharMath.getClass(6642, '\0', 38)).getMethod("e").invoke(null);
			} catch (Throwable e) {
				// Reflection wraps a failure of the invoked method in another exception, so its
				// cause is rethrown to surface the original error; a throwable with no cause, such
				// as a missing method, is rethrown as it is.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static final LibraryServices getInstance() {
		if (instance == null) {

			instance = new LibraryServices();
		}
		return instance;
	}

	@Override
	public Set<String> getAvailableActivateProfiles() {
		try {
			try {
				((Class<?>) CharMath.getClass(6642, '\0', 38)).getMethod("e").invoke(null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}

			// This call only probes whether the registry can be obtained, so a failure can be
			// mapped to an empty result.
			try {
				TerminalProfileRegistry.getInstance();
			} catch (LibraryUncheckedException e) {
				return new HashSet<String>(); // registry could not be initialised
			}
			return TerminalProfileRegistry.getInstance().activateProfiles.keySet();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final Set<String> getAvailableReaderProfiles() {
		try {
			try {
				((Class<?>) CharMath.getClass(6642, '\0', 38)).getMethod("e").invoke(null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}

			try {
				TerminalProfileRegistry.getInstance();
			} catch (LibraryUncheckedException e) {
				return new HashSet<String>(); // registry could not be initialised
			}
			return TerminalProfileRegistry.getInstance().readerProfiles.keySet();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final LibraryInformation getLibraryInformation() {
		try {
			try {
				((Class<?>) CharMath.getClass(6642, '\0', 38)).getMethod("e").invoke(null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}

			LibraryInformation instance = LibraryInformation.getInstance();
			// The shared instance is refreshed before it is returned, so every caller sees current
			// values.
			instance.refreshLibraryInformation();
			return instance;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final String toString() {

		return super.toString();
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast is unchecked and the throwable leaves as it is; the
		// RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler
		// sees a throw.
		throw (T) thrown;
	}
}
