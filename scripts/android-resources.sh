#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes (and libs/*.jar) go to target/classes,
# their res/ folders join the app's in one aapt run, which writes R for com.solberia and for each
# library package, and the resource apk that Robolectric loads with the manifest and assets.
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
  # Only the support-library generation's resources link with aapt v1, and React Native's and media3's;
  # the other androidx parts are built later.
  case "$n" in com.android.*|android.arch.*|com.google.android.gms.*|com.google.firebase.*|com.facebook.fresco.*|com.snowplowanalytics.*|com.facebook.react.*|androidx.media3.*) ;;
    # androidx.core, for React Native's views: its styleables and their attributes come from support-compat
    # already (in other formats), so they are left out of its copy
    androidx.core.core-1*)
      if [ ! -d "$d/res-linked" ]; then
        cp -r "$d/res" "$d/res-linked"; sed -i '/<declare-styleable/,/<\/declare-styleable>/d' "$d/res-linked/values/values.xml"
      fi
      res+=(-S "$d/res-linked"); pkgs+=(androidx.core); continue ;;
    *) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
# How Robolectric finds the app's manifest, resources and assets
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath src/main/assets)
android_resource_apk=$(realpath "$T/resources.ap_")
android_custom_package=com.solberia
PROPS
