#!/usr/bin/env python3
"""Copies src/main/java into target/selected-src, less the files that left-out.txt names.

left-out.txt: one pattern a line, relative to src/main/java, then its reason after '#'.
'*' matches within a folder, '**' across folders; a line starting with '!' brings matching
files back in. The last matching line wins, as in .gitignore.
Usage: select-sources.py BASEDIR TARGETDIR [EXTRA-LIST|none]
An extra list is read after left-out.txt, so that work under way can be built beside the shared list.
"""
import os, re, shutil, sys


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


def main(base, target, extra="none"):
    src, dest = os.path.join(base, "src/main/java"), os.path.join(target, "selected-src")
    shutil.rmtree(dest, ignore_errors=True)
    checks, kept, left = rules(os.path.join(base, "left-out.txt")), 0, 0
    if extra != "none":
        checks += rules(extra)
    for folder, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), src).replace(os.sep, "/")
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
    print(f"select-sources: {kept} files built, {left} left out (left-out.txt)")


if __name__ == "__main__":
    main(*sys.argv[1:4])
