#!/bin/sh
# Maven puts no AAR on a class path: unzip each AAR's classes into target/classes and make the R
# classes of the app and of every AAR with Debian's aapt.
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes
res="" packages=""
for file in aars/*.aar; do
  dir=aar/$(basename "$file" .aar)
  unzip -qo "$file" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res="$res -S $dir/res"
  fi
done
aapt package -f -m -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --auto-add-overlay \
  --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk -F app.ap_
javac -d classes $(find gen -name R.java)
