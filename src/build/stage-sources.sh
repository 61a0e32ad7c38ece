#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (pom.xml), before android-res.sh. Arguments:
#   1 basedir  2 build dir (target)  3 the list of sources (default src/build/sources.txt)
# Copies the source files the build compiles into target/staged-src, the source root of kotlinc and javac:
#   src/build/sources.txt  Ant-style patterns relative to src/main/java (** any depth, * within a folder);
#                          a line starting with ! leaves the matching files out; # starts a comment
#   stubs/src              the stand-ins, always compiled
# Prints the packages whose R class the staged code uses (target/r-packages.txt, read by android-res.sh).
set -euo pipefail
BASE=$1; TARGET=$2; OUT=$TARGET/staged-src; LIST=${3:-$BASE/src/build/sources.txt}
shopt -s globstar nullglob
mkdir -p "$OUT"
want=$TARGET/staged-want.txt; : > "$want.in"; : > "$want.out"
cd "$BASE/src/main/java"
while IFS= read -r line || [ -n "$line" ]; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -z "$line" ] && continue
  dest=$want.in; pat=$line
  if [ "${line:0:1}" = '!' ]; then dest=$want.out; pat=${line:1}; fi
  for f in $pat; do [ -f "$f" ] && echo "src/main/java/$f" >> "$dest"; done
done < "$LIST"
cd "$BASE"
if [ -d stubs/src ]; then find stubs/src -type f \( -name '*.java' -o -name '*.kt' \) >> "$want.in"; fi
sort -u "$want.in" | grep -vxF -f <(sort -u "$want.out"; echo /nonexistent) > "$want" || true
# copy new or changed files, drop the ones no longer wanted
rel() { sed -E 's#^(src/main/java|stubs/src)/##'; }
while IFS= read -r f; do
  r=$(echo "$f" | rel)
  if [ ! -f "$OUT/$r" ] || ! cmp -s "$f" "$OUT/$r"; then mkdir -p "$OUT/$(dirname "$r")"; cp "$f" "$OUT/$r"; fi
done < "$want"
rel < "$want" | sort > "$want.rel"
(cd "$OUT" && find . -type f | sed 's#^\./##' | sort) | comm -23 - "$want.rel" | (cd "$OUT" && xargs -r rm -f)
find "$OUT" -type d -empty -delete; mkdir -p "$OUT"
# R packages: imported or named R classes, and the own package of files that use a bare R
{
  grep -rhoE '^import [a-zA-Z0-9_.]+\.R( as [a-zA-Z0-9_]+)?;?[[:space:]]*$' "$OUT" | sed -E 's/^import ([a-zA-Z0-9_.]+)\.R.*/\1/' || true
  grep -rhoE '\b[a-z][a-zA-Z0-9_]*(\.[a-z][a-zA-Z0-9_]*)+\.R\.[a-z]+\.' "$OUT" | sed -E 's/\.R\.[a-z]+\.$//' || true
  grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' "$OUT" | xargs -r grep -LE '^import [a-zA-Z0-9_.]+\.R;?[[:space:]]*$' \
    | xargs -r grep -hm1 -E '^package ' | sed -E 's/^package ([a-zA-Z0-9_.]+);?.*/\1/' || true
} | { grep -v '^android$' || true; } | sort -u > "$TARGET/r-packages.txt"
echo "stage-sources.sh: $(wc -l < "$want") files staged, R for $(wc -l < "$TARGET/r-packages.txt") packages"
