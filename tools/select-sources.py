#!/usr/bin/env python3
"""Copies src/main/java into target/selected-src, less the files that left-out.txt names, with stubs/;
and src/test/java into target/selected-test.

left-out.txt: one pattern a line, relative to src/main/java, then its reason after '#'.
'*' matches within a folder, '**' across folders; a line starting with '!' brings matching
files back in. The last matching line wins, as in .gitignore.
Usage: select-sources.py BASEDIR TARGETDIR [EXTRA-LIST|none]
An extra list is read after left-out.txt, so that work under way can be built beside the shared list.
The files that declare Room's database, DAOs and entities go to target/room-src instead of selected-src: Room's
annotation processor (kapt) reads them alone from there, the rest of the app as compiled classes.
An untracked file (work under way) is built only where the extra list names it with '!' (in stubs/ and
src/test/java as '!stubs/...' and '!test/...'); stubs/ and src/test/java files that git tracks are all built.
"""
import os, re, shutil, subprocess, sys


def to_regex(pattern):
    out, i = "", 0
    while i < len(pattern):
        if pattern.startswith("**/", i):
            out, i = out + "(?:.*/)?", i + 3
        elif pattern.startswith("**", i):
            out, i = out + ".*", i + 2
        elif pattern[i] == "*":
            out, i = out + "[^/]*", i + 1
        elif pattern[i] == "?":
            out, i = out + "[^/]", i + 1
        else:
            out, i = out + re.escape(pattern[i]), i + 1
    return re.compile(out + "$")


def rules(path):
    found = []
    for line in open(path, encoding="utf-8"):
        pattern = line.split("#", 1)[0].strip()
        if pattern:
            keep = pattern.startswith("!")
            found.append((keep, to_regex(pattern.lstrip("!"))))
    return found


def tracked(base, folder):
    try:
        out = subprocess.run(["git", "-C", base, "ls-files", "-z", "--", folder], capture_output=True, check=True)
    except (OSError, subprocess.CalledProcessError):
        return None  # not a git checkout: every file counts as tracked
    return set(out.stdout.decode().split("\0"))


def copy_tracked(base, folder, prefix, dest, extra_checks):
    """Copies folder's files into dest: the tracked ones, and the untracked ones that the extra list names."""
    known, src, kept, untracked = tracked(base, folder), os.path.join(base, folder), 0, 0
    for top, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(top, name), src).replace(os.sep, "/")
            if known is not None and f"{folder}/{rel}" not in known:
                wanted = False
                for keep, regex in extra_checks:
                    if regex.match(prefix + rel):
                        wanted = keep
                if not wanted:
                    untracked += 1
                    continue
            os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dest, rel))
            kept += 1
    return kept, untracked


ROOM_TYPE = re.compile(r"^\s*@(?:androidx\.room\.)?(?:Database|Dao|Entity)\b", re.M)


def move_room_sources(src, dest):
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    for folder, _, files in os.walk(src):
        for name in files:
            path = os.path.join(folder, name)
            text = open(path, encoding="utf-8", errors="replace").read() if name.endswith((".kt", ".java")) else ""
            if "androidx.room" in text and ROOM_TYPE.search(text):
                rel = os.path.relpath(path, src)
                os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
                shutil.move(path, os.path.join(dest, rel))


def main(base, target, extra="none"):
    src, dest = os.path.join(base, "src/main/java"), os.path.join(target, "selected-src")
    shutil.rmtree(dest, ignore_errors=True)
    checks, kept, left = rules(os.path.join(base, "left-out.txt")), 0, 0
    extra_checks = rules(extra) if extra != "none" else []
    checks += extra_checks
    known, untracked = tracked(base, "src/main/java"), 0
    for folder, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), src).replace(os.sep, "/")
            if known is not None and f"src/main/java/{rel}" not in known:
                if not any(keep and regex.match(rel) for keep, regex in extra_checks):
                    untracked += 1
                    continue
            out = False
            for keep, regex in checks:
                if regex.match(rel):
                    out = not keep
            if out:
                left += 1
                continue
            os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dest, rel))
            kept += 1
    stubs, stubs_out = copy_tracked(base, "stubs", "stubs/", dest, extra_checks)
    move_room_sources(dest, os.path.join(target, "room-src"))
    test_dest = os.path.join(target, "selected-test")
    shutil.rmtree(test_dest, ignore_errors=True)
    tests, tests_out = copy_tracked(base, "src/test/java", "test/", test_dest, extra_checks)
    print(f"select-sources: {kept} files built, {left} left out (left-out.txt); stubs: {stubs} built;"
          f" tests: {tests} built")
    if untracked or stubs_out or tests_out:
        print(f"select-sources: untracked files left out: {untracked} of src/main/java, {stubs_out} of stubs/,"
              f" {tests_out} of src/test/java; name yours in your -Dsources.extra list ('!path', '!stubs/path',"
              " '!test/path') to build them")


if __name__ == "__main__":
    main(*sys.argv[1:4])
