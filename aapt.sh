# Unpacks the support AARs onto the class path and generates R and the resource package with Debian's aapt.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=$(command -v sudo || true)
  $SUDO apt-get update -qq && $SUDO apt-get install -y -qq aapt android-framework-res
fi
T=target
mkdir -p $T/generated-sources/r $T/classes
RES=""; PKGS=""
for a in $T/aar/*.aar; do
  d=$T/aarx/$(basename $a .aar); mkdir -p $d; (cd $d && unzip -qo "$OLDPWD/$a")
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "$OLDPWD/$d/classes.jar")
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); PKGS="$PKGS:$p"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "${PKGS#:}" --non-constant-id
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.alralin.nounsdk.noun_lite
P
