#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes (and libs/*.jar) go to target/classes,
# their res/ folders join the app's in one aapt run, which writes R for com.solberia and the project's own
# other packages (the payment SDK and the payment gateway keep their layouts, texts and colours among the
# app's), and the resource apk that Robolectric loads with the manifest and assets. Each library
# package gets an R whose classes extend com.solberia.R's, so that its code finds the shared ids.
# The support library's and androidx's res/ are linked together: scripts/aapt-v1-res.pl first makes
# copies of them (res1/) that Debian's aapt (v1) reads, and where both define an attribute, androidx's
# definition is kept.
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar) d="$T/aar/$(basename "$a" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
    done
    touch "$d/.done"
  fi
  case "$n" in com.android.*|android.arch.*|com.google.android.gms.*|com.google.firebase.*|com.facebook.fresco.*|com.snowplowanalytics.*|androidx.*|com.google.android.material.*|com.facebook.react.*) ;; *) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=("$d")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Attributes that androidx defines, all attributes given a format, and material's macros, for aapt-v1-res.pl
attrs() { perl -0777 -ne 'while (/<attr\b[^>]*?\bname="([^"]*)"[^>]*?(?:\/>|>.*?<\/attr>)/gs) { my ($n, $t) = ($1, $&); print "$n\n" if $t =~ /format=|<enum|<flag/ }' "$@" | sort -u; }
vals() { for d in "$@"; do ls "$d"/res/values/values.xml 2>/dev/null || true; done; }
attrs $(vals "$T"/aar/androidx.* "$T"/aar/com.google.android.material.*) > "$T/aar/androidx-attrs.txt"
attrs $(vals "$T"/aar/*) src/main/res/values/*.xml > "$T/aar/all-attrs.txt"
perl -0777 -ne 'while (/<macro name="([^"]*)">(.*?)<\/macro>/gs) { print "$1\t$2\n" }' $(vals "$T"/aar/*) > "$T/aar/macros.txt"
# Layouts that the support library and androidx both ship name their own widget classes: the support
# library's stay, and sdkv2's activity maps their classes to androidx's when it inflates them.
for d in "${res[@]}"; do case "$(basename "$d")" in androidx.*|com.google.android.material.*) ;; *) (cd "$d/res" && ls -d layout*/*.xml 2>/dev/null) || true ;; esac; done | sort -u > "$T/aar/support-layouts.txt"
dirs=()
for d in "${res[@]}"; do
  n=$(basename "$d") ax=0
  case "$n" in androidx.*|com.google.android.material.*) ax=1 ;; esac
  rm -rf "$d/res1"; cp -r "$d/res" "$d/res1"
  # Qualifiers above API 29, the framework-res.apk that aapt links against, go.
  find "$d/res1" -maxdepth 1 -regextype egrep -regex '.*-v3[0-9](-.*)?' -exec rm -rf {} +
  find "$d/res1" -name '*.xml' -exec perl scripts/aapt-v1-res.pl "$T/aar/androidx-attrs.txt" "$T/aar/all-attrs.txt" "$T/aar/macros.txt" $ax {} +
  [ $ax = 1 ] && (cd "$d/res1" && ls -d layout*/*.xml 2>/dev/null | grep -Fxf "../../support-layouts.txt" | xargs -r rm -f) || true
  dirs+=(-S "$d/res1")
done
mkdir -p src/main/assets
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${dirs[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --extra-packages com.prisalin.sdkv2:xyz.galtelin.hampay.android.core -F "$T/resources.ap_"
# The libraries' R: classes that extend com.solberia.R's, whose fields the JVM finds through them
R="$T/generated-sources/r/com/solberia/R.java"
sed -i 's/public static final class /public static class /' "$R"
# android:lStar (API 31, id 0x01010647) is unknown to the framework-res.apk that aapt links against, so
# aapt-v1-res.pl drops it; androidx.core reads it from ColorStateListItem, which gets it back here.
perl -0pi -e 'if (/int\[\] ColorStateListItem = \{\s*([^}]*?)\s*\}/) {
  my @ids = split /,\s*/, $1; my $k = grep { /^0x0101/ } @ids; splice @ids, $k, 0, "0x01010647"; my $a = join ", ", @ids;
  s/(int\[\] ColorStateListItem = \{\s*)[^}]*?(\s*\})/$1$a$2/;
  s/(ColorStateListItem_\w+ = )(\d+);/$1 . ($2 >= $k ? $2 + 1 : $2) . ";"/ge;
  s/(\n(\s*)public static final int ColorStateListItem_android_color = \d+;)/$1\n$2public static final int ColorStateListItem_android_lStar = $k;/ }' "$R"
kinds=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$R")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p "$T/generated-sources/r/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "  public static class $k extends com.solberia.R.$k {}"; done
    echo "}"; } > "$T/generated-sources/r/${p//.//}/R.java"
done
# How Robolectric finds the app's manifest, resources and assets
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath src/main/assets)
android_resource_apk=$(realpath "$T/resources.ap_")
android_custom_package=com.solberia
PROPS
