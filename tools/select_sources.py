#!/usr/bin/env python3
"""Copy the app's sources that are in the build into one source root.
Usage: select_sources.py SRC_DIR OUT_DIR EXCLUDES_FILE
EXCLUDES_FILE holds one path per line, relative to SRC_DIR (a folder excludes all below it; shell
globs allowed; '#' starts a comment). Those files stay out of the build (README says why)."""
import fnmatch, os, shutil, sys
src, out, excl = sys.argv[1:4]
pats = []
for line in open(excl, encoding='utf-8'):
    line = line.split('#', 1)[0].strip()
    if line:
        pats.append(line.rstrip('/'))
def excluded(rel):
    for p in pats:
        if rel == p or rel.startswith(p + '/') or fnmatch.fnmatch(rel, p):
            return True
    return False
shutil.rmtree(out, ignore_errors=True)
n = skipped = 0
for root, _, files in os.walk(src):
    for f in files:
        full = os.path.join(root, f)
        rel = os.path.relpath(full, src).replace(os.sep, '/')
        if excluded(rel):
            skipped += 1
            continue
        dst = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(full, dst)
        n += 1
print(f"select_sources: {n} files in the build, {skipped} left out (see {os.path.basename(excl)})")
