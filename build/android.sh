#!/bin/sh
# The Android part of the build, run by the pom in generate-sources:
# unpacks each AAR that dependency:copy put in TARGET/aar (its classes into the output folder, so that
# they are on the compile and test class path), then builds the resources with Debian's aapt: R.java
# for the app, for each module package that the code imports R from and for each library, and the
# resource APK that Robolectric loads.
# Usage: build/android.sh TARGET_DIR
set -e
T=$1
R=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MODULES="account authorization bill candidate carreservation cashbox categorymessage chat core firebase
  map menu news onboard order orderfilters ordershistory parking referralsystem report settings waybill"
rm -rf "$R" && mkdir -p "$R" "$T/classes"
[ "$T/aar/parcelize.jar" -nt "$T/aar/kotlin-parcelize-compiler.jar" ] ||
  python3 build/unshade.py "$T/aar/kotlin-parcelize-compiler.jar" "$T/aar/parcelize.jar"
for aar in "$T"/aar/*.aar; do
  dir=${aar%.aar}
  [ "$dir/classes.jar" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && unzip -q -o "$aar")
  # what this aapt reads in another form: <id name=".."/> and several %s in one string
  [ -f "$dir/res/values/values.xml" ] && sed -i -e 's/<id name=/<item type="id" name=/' \
    -e '/%s.*%s/s/<string name=/<string formatted="false" name=/' "$dir/res/values/values.xml"
  (cd "$T/classes" && unzip -q -o "$dir/classes.jar" -x 'META-INF/MANIFEST.MF')
  touch "$dir/classes.jar"
done
packages=""
for m in $MODULES; do packages="$packages:ru.zenrenix.www.$m"; done
# Debian's aapt has no "navigation" resource type: the graphs are packaged as xml resources and
# R.navigation is added to each R.java below, with the same ids.
rm -rf "$T/res" && cp -r src/main/res "$T/res"
if [ -d "$T/res/navigation" ]; then
  # and this aapt takes no forward @id reference: each id the graph names is declared where it stands
  sed -i 's#"@id/#"@+id/#g' "$T/res/navigation"/*.xml
  mkdir -p "$T/res/xml" && mv "$T/res/navigation"/*.xml "$T/res/xml/" && rmdir "$T/res/navigation"
  grep -rl '@navigation/' "$T/res" | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
res="-S $T/res"
for lib in "$T"/aar/*/; do
  manifest="$lib/AndroidManifest.xml"
  [ -f "$manifest" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
  [ -d "$lib/res" ] && res="$res -S $lib/res"
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  $res $assets -J "$R" --extra-packages "${packages#:}" -F "$T/resources.ap_"
for graph in src/main/res/navigation/*.xml; do
  [ -f "$graph" ] || continue
  name=$(basename "$graph" .xml)
  id=$(sed -n "s/.*public static final int $name=\(0x[0-9a-f]*\);.*/\1/p" "$R/ru/zenrenix/www/R.java" | head -n 1)
  nav="$nav        public static final int $name=$id;\n"
done
if [ -n "$nav" ]; then
  find "$R" -name R.java -exec sed -i "0,/^public final class R {/s//public final class R {\n    public static final class navigation {\n$nav    }/" {} +
fi
# Where Robolectric finds the packaged resources, manifest and assets (as the Android Gradle plugin writes it)
mkdir -p "$T/test-classes/com/android/tools"
{
  echo "android_resource_apk=$(realpath "$T/resources.ap_")"
  echo "android_merged_manifest=$(realpath src/main/AndroidManifest.xml)"
  [ -d src/main/assets ] && echo "android_merged_assets=$(realpath src/main/assets)"
  echo "android_custom_package=ru.zenrenix.www"
} > "$T/test-classes/com/android/tools/test_config.properties"
