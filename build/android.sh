#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes go to target/classes, as Maven puts no AAR on a
# class path), then compiles the app's resources with theirs through Debian's aapt into R and the resource package
# that Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
target=${2:-$base/target}
aar=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
packages=
for file in "$aar"/*.aar; do
	name=$(basename "$file" .aar)
	dir=$aar/$name
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir"
		unzip -q -o "$file" -d "$dir"
		[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
		if [ -d "$dir/res" ]; then
			cp -r "$dir/res" "$dir/res-aapt"
			# Debian's aapt knows neither <id name="x"/> in values nor the newer framework's android:lStar
			find "$dir/res-aapt" -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
		fi
	fi
	package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
	# the support library is there for the sliding panel's classes only: its resources clash with AndroidX's
	if [ -d "$dir/res-aapt" ] && [[ $package != android.support.* ]]; then
		res+=(-S "$dir/res-aapt")
		packages=${packages:+$packages:}$package
	fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
	-M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
	-J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=dje073.android.modernrecforgepro
PROPS
