#!/bin/sh
# The Android part of the build, run by the pom in generate-sources:
# unpacks each AAR that dependency:copy put in TARGET/aar (its classes into one jar, target/android-libs.jar,
# that the profile android-libs puts on the compile and test class path), then builds the resources with Debian's aapt: R.java
# for the app, for each module package that the code imports R from and for each library, and the
# resource APK that Robolectric loads.
# Usage: build/android.sh TARGET_DIR
set -e
T=$1
R=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MODULES="account authorization bill candidate carreservation cashbox categorymessage chat core firebase
  map menu news onboard order orderfilters ordershistory parking referralsystem report settings waybill"
rm -rf "$R" && mkdir -p "$R"
[ "$T/aar/parcelize.jar" -nt "$T/aar/kotlin-parcelize-compiler.jar" ] ||
  python3 build/unshade.py "$T/aar/kotlin-parcelize-compiler.jar" "$T/aar/parcelize.jar"
# an AAR the pom no longer names (left by an older pom) goes
for aar in "$T"/aar/*.aar; do
  grep -q "<destFileName>$(basename "$aar")</destFileName>" pom.xml || rm -rf "$aar" "${aar%.aar}"
done
for aar in "$T"/aar/*.aar; do
  dir=${aar%.aar}
  # unpacked anew when the AAR or this script changes
  stamp="$(cksum < "$aar") $(cksum < build/android.sh)"
  [ "$(cat "$dir/.stamp" 2>/dev/null)" = "$stamp" ] && continue
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && unzip -q -o "$aar")
  # material-calendarview's classes name the old support library's: they point to androidx (build/unshade.py)
  if [ "$(basename "$aar")" = material-calendarview.aar ]; then
    python3 build/unshade.py "$dir/classes.jar" "$dir/classes-androidx.jar" support && mv "$dir/classes-androidx.jar" "$dir/classes.jar"
  fi
  # what this aapt reads in another form: <id name=".."/>, several %s in one string, a format on an android: attr,
  # a fraction as a dimen
  [ -f "$dir/res/values/values.xml" ] && sed -i -e 's/<id name=/<item type="id" name=/' \
    -e '/%s.*%s/s/<string name=/<string formatted="false" name=/' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' "$dir/res/values/values.xml"
  # (android:lStar is API 31, after this aapt's framework: a plain attr of that name keeps R's field, never set)
  # nor resources for API 31 on, and an @id that a layout defines further down
  rm -rf "$dir"/res/*-v3[1-9]*
  for f in "$dir"/res/layout*/*.xml; do [ -f "$f" ] && sed -i 's#"@id/#"@+id/#g' "$f"; done
  # nor aapt2's <macro>s (each one an ?attr here): each @macro/ reference takes the macro's value
  if grep -q '<macro ' "$dir/res/values/values.xml" 2>/dev/null; then
    sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s%@macro/\1\\(["<]\\)%\2\\1%g#p' \
      "$dir/res/values/values.xml" > "$dir/macros.sed"
    sed -i '/<macro /d' "$dir/res/values/values.xml"
    grep -rl '@macro/' "$dir/res" | xargs -r sed -i -f "$dir/macros.sed"
  fi
  echo "$stamp" > "$dir/.stamp"
done
# one jar of all the AARs' classes: the pom's profile android-libs puts it on the class path once it exists;
# made anew (and swapped in whole, as other builds may be reading it) only when the set of AARs changes
libs="$(cat "$T"/aar/*.aar | cksum)"
if [ ! -f target/android-libs.jar ] || [ "$(cat target/android-libs.stamp 2>/dev/null)" != "$libs" ]; then
  rm -rf "$T/aar-classes" && mkdir -p "$T/aar-classes" target
  for jar in "$T"/aar/*/classes.jar; do (cd "$T/aar-classes" && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF'); done
  jar cf target/android-libs.jar.$$ -C "$T/aar-classes" . && mv target/android-libs.jar.$$ target/android-libs.jar
  echo "$libs" > target/android-libs.stamp
fi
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
  # the xml resource's id (the graph's root may carry an id of the same name)
  id=$(awk -v n="$name" '/public static final class /{x=($0 ~ /class xml /)} x && $0 ~ ("int " n "=") {sub(/.*=/,""); sub(/;.*/,""); print; exit}' "$R/ru/zenrenix/www/R.java")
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
