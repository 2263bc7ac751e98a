#!/usr/bin/env bash
# Run by Maven before compiling. Fetches the flat AndroidX list in deps.txt (a line: group version
# artifacts [type [scope]]) without transitive dependencies (their POMs don't resolve in Maven),
# unpacks their classes into target/, and makes R and target/resources.ap_ with Debian's aapt.
set -eo pipefail
cd "$(dirname "$0")"
[ target/.prepared -nt deps.txt ] && [ target/.prepared -nt src/main/AndroidManifest.xml ] && exit 0
t=target/deps
rm -rf $t target/r && mkdir -p $t/extra/res/values target/classes target/test-classes target/r
deps=()
while read -r g v as type scope; do for a in ${as//,/ }; do deps+=("$g $a $v ${type:-aar} $scope"); done; done < deps.txt
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  for d in "${deps[@]}"; do read -r g a v type _ <<< "$d"
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$type</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done
  echo '</dependencies></project>'; } > $t/pom.xml
mvn -q -f $t/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=.
res=() pkgs=()
for d in "${deps[@]}"; do read -r g a v type scope <<< "$d"
  f=$t/$a-$v.$type out=target/${scope:+test-}classes
  if [ $type = jar ]; then unzip -qo "$f" -d $out; continue; fi
  x=$t/$a && unzip -qo "$f" -d $x
  for j in $x/classes.jar $x/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [ -s $x/R.txt ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)")
  if [ -d $x/res ]; then
    find $x/res -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S $x/res)
  fi
done
# framework-res.apk is API 29: a tiny package "android" declares the newer attributes AARs use.
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $t/extra/AndroidManifest.xml
{ echo '<resources>'
  for a in lStar:647 windowSplashScreenBackground:62c windowSplashScreenAnimatedIcon:62d \
           windowSplashScreenAnimationDuration:62e windowSplashScreenIconBackgroundColor:630; do
    echo "<attr name=\"${a%:*}\" format=\"reference|color|float|integer\"/><public type=\"attr\" name=\"${a%:*}\" id=\"0x01010${a#*:}\"/>"
  done; echo '</resources>'; } > $t/extra/res/values/attrs.xml
fw=/usr/share/android-framework-res/framework-res.apk
aapt package -f -x -M $t/extra/AndroidManifest.xml -S $t/extra/res -I $fw -F $t/extra.apk
[ -d src/main/res ] && res=(-S src/main/res "${res[@]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I $fw -I $t/extra.apk -F target/resources.ap_ -J target/r 2>&1 | { grep -v "ResourceType W" || true; }
javac -nowarn -d target/classes $(find target/r -name '*.java')
touch target/.prepared
